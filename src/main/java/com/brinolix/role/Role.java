/*
 * Lists the roles a player can hold and maps a role name back to its constant, with HUMAN and DOG
 * counted as participants.
 */
package com.brinolix.role;

/** 玩家角色。 */
public enum Role {
    NONE,
    HUMAN,
    DOG,
    SPECTATOR;

    /** 按名称精确匹配；其他任何名称都是 NONE。 */
    public static Role byName(String name) {
        // The match is case-sensitive on the constant name, and null or an unknown string also
        // yields NONE.
        for (Role r : values()) {
            if (r.name().equals(name)) return r;
        }
        return NONE;
    }

    /** 人和狗是参与者。 */
    public boolean isParticipant() {
        return this == HUMAN || this == DOG;
    }
}

/*
 * Holds mutable runtime state for one player UUID: role, dog appearance and sitting pose, age and
 * growth, breeding timers, and left and right block and item slots. Callers read and write the
 * public fields directly.
 */
package com.brinolix.role;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/** 单个玩家的运行期数据。 */
public class PlayerData {
    public final UUID uuid;

    /**
     * Starts as NONE, so a new player is neither dog nor human until a role is assigned.
     */
    public Role role = Role.NONE;

    public String dogVariant = "";
    public boolean variantConfirmed = false;
    public String collarColor = "red";
    public boolean sitting = false;
    public ItemStack wolfArmor = ItemStack.EMPTY;
    // 坐下时夹住位置用的坐标
    public double sitX, sitY, sitZ;
    /**
     * Records whether sitX, sitY and sitZ hold a real position, since their default of 0 cannot
     * show that.
     */
    public boolean sitPosSet = false;

    public boolean baby = false;
    public boolean ageConfirmed = false;
    public boolean ageLocked = false;
    public int growthTicks = 0;

    public int loveTicks = 0;
    public int breedTicks = 0;
    public int breedCooldown = 0;

    public String leftBlock = "";
    public String rightBlock = "";
    public List<ItemStack> leftItems = new ArrayList<>();
    public List<ItemStack> rightItems = new ArrayList<>();

    public PlayerData(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean isDog() {
        return role == Role.DOG;
    }

    public boolean isHuman() {
        return role == Role.HUMAN;
    }
}

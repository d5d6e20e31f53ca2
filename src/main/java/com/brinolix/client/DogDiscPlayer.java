/*
 * Plays music-disc songs for dogs on the client and keeps at most one tracked sound ID per dog
 * UUID in PLAYING. play resolves the payload's sound ID, stops that dog's previous sound and
 * starts the new one at the given position. stop and clear end sounds by ID in the records
 * category.
 */
package com.brinolix.client;

import com.brinolix.net.payload.DiscPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * 客户端音乐盘播放器。收到 {@link DiscPayload} 时在载荷给出的坐标上用原版音效引擎播放，
 * 每只狗同时只播放一首。
 */
public final class DogDiscPlayer {
    private static final Map<UUID, Identifier> PLAYING = new HashMap<>();

    private DogDiscPlayer() {
    }

    /** 在服务器给出的坐标上为这只狗开始播放。这只狗之前的音效会先停止。 */
    public static void play(DiscPayload p) {
        UUID u = UUID.fromString(p.uuid());
        Identifier soundId = Identifier.tryParse(p.soundId());
        // An unparsable or unregistered sound returns before stop, so the dog's previous song
        // keeps playing.
        if (soundId == null) return;
        SoundEvent ev = BuiltInRegistries.SOUND_EVENT.getValue(soundId);
        if (ev == null) return;
        stop(u);
        SimpleSoundInstance snd = SimpleSoundInstance.forJukeboxSong(ev, new Vec3(p.x(), p.y(), p.z()));
        Minecraft.getInstance().getSoundManager().play(snd);
        PLAYING.put(u, soundId);
    }

    public static void stop(UUID u) {
        Identifier soundId = PLAYING.remove(u);
        if (soundId == null) return;
        // Stopping by sound ID and category ends every instance of that sound, so two dogs playing
        // the same song are both stopped.
        Minecraft.getInstance().getSoundManager().stop(soundId, SoundSource.RECORDS);
    }

    /** 停止全部音效。 */
    public static void clear() {
        // The key set is copied because stop removes from PLAYING, and removing during a direct
        // iteration would throw ConcurrentModificationException.
        for (UUID u : new ArrayList<>(PLAYING.keySet())) {
            stop(u);
        }
    }
}

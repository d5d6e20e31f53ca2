// Stand-in for Minecraft's NbtIo: writes a tag to a file and reads it back.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {}

    public static void write(Tag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            // Minecraft also writes a root name after the type byte; this stub does not, so its
            // files differ.
            out.writeByte(tag.id());
            tag.write(out);
        }
    }

    public static Tag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            return Tag.read(in.readByte(), in);
        }
    }
}

// Stand-in for Minecraft (stubs/): a byte buffer that is written at its end and read from its start.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int readerIndex;

    public FriendlyByteBuf() {}

    public FriendlyByteBuf(byte[] data) {
        bytes.writeBytes(data);
    }

    public byte[] array() {
        return bytes.toByteArray();
    }

    private byte[] take(int count) {
        byte[] all = bytes.toByteArray();
        if (count < 0 || readerIndex + count > all.length) {
            throw new IndexOutOfBoundsException("Wanted " + count + " bytes, " + (all.length - readerIndex) + " left");
        }
        readerIndex += count;
        return Arrays.copyOfRange(all, readerIndex - count, readerIndex);
    }

    public FriendlyByteBuf writeInt(int value) {
        bytes.writeBytes(ByteBuffer.allocate(4).putInt(value).array());
        return this;
    }

    public int readInt() {
        return ByteBuffer.wrap(take(4)).getInt();
    }

    /** writeUtf: refuses a string longer than max characters. */
    public FriendlyByteBuf m_130072_(String value, int max) {
        if (value.length() > max) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + max + ")");
        }
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        // The byte length goes first as a four-byte big-endian int, where Minecraft's writeUtf
        // writes a VarInt. Errors here are IllegalArgumentException, not the Netty encoder and
        // decoder exceptions the game throws.
        writeInt(utf8.length);
        bytes.writeBytes(utf8);
        return this;
    }

    /** readUtf: refuses a string longer than max characters. */
    public String m_130136_(int max) {
        int length = readInt();
        if (length > max * 3) {
            throw new IllegalArgumentException("The received encoded string is longer than allowed (" + length + " > " + max * 3 + ")");
        }
        String value = new String(take(length), StandardCharsets.UTF_8);
        if (value.length() > max) {
            throw new IllegalArgumentException("The received string is longer than allowed (" + value.length() + " > " + max + ")");
        }
        return value;
    }
}

/*
 * A screen shown by ClientEvents that asks the player to upload their installed mod list. Yes
 * turns every loaded mod into a tab-separated line, groups the lines into chunks of at most 15000
 * characters, and sends them as numbered ModListChunkPacket messages. No sends a DeclinePacket
 * instead. Both paths go through close(), which calls ClientEvents.finish() so the tick handler
 * stops reopening the screen.
 */
package com.syvarex.modreporter.screen;

import com.syvarex.modreporter.client.ClientEvents;
import com.syvarex.modreporter.network.DeclinePacket;
import com.syvarex.modreporter.network.ModListChunkPacket;
import com.syvarex.modreporter.network.ModReporterNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

public class ConsentScreen extends Screen {

    /**
     * A limit on String length, measured in UTF-16 characters.
     */
    private static final int CHUNK_LIMIT = 15000;

    public ConsentScreen() {
        super(Component.m_237113_("Mod List Report"));
    }

    @Override
    protected void m_7856_() {
        // Buttons are placed around the centre: Yes spans cx-110 to cx-5 and No spans cx+5 to
        // cx+110, leaving a 10-pixel gap.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // [Yes] bottom-left — sends mod list and closes
        this.m_142416_(Button.m_253074_(Component.m_237113_("Yes"), btn -> {
            sendModList();
            close();
        }).m_252987_(cx - 110, cy + 30, 105, 20).m_253136_());

        // [No] bottom-right — tells the server the player declined and closes
        this.m_142416_(Button.m_253074_(Component.m_237113_("No"), btn -> {
            ModReporterNetwork.CHANNEL.sendToServer(new DeclinePacket());
            close();
        }).m_252987_(cx + 5, cy + 30, 105, 20).m_253136_());
    }

    private void close() {
        // Must come before closing; otherwise active is still true and the next tick reopens the
        // screen.
        ClientEvents.finish();
        if (f_96541_ != null) f_96541_.m_91152_(null);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(graphics);

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        graphics.m_280137_(this.f_96547_, "§e§lMod List Report Required", cx, cy - 70, 0xFFFFFF);
        graphics.m_280509_(cx - 120, cy - 58, cx + 120, cy - 57, 0xFFAAAAAA);
        graphics.m_280137_(this.f_96547_, "§fUpload your mod list to play on this server?", cx, cy - 45, 0xFFFFFF);
        graphics.m_280137_(this.f_96547_, "§fMods the server doesn't have will be sent to the server owner.", cx, cy - 30, 0xFFFFFF);
        graphics.m_280137_(this.f_96547_, "§7No personal data other than your username and mod list is collected.", cx, cy - 15, 0xCCCCCC);
        // Reads secondsLeft on every frame, so the number counts down live.
        graphics.m_280137_(this.f_96547_, "§cClick Yes within " + ClientEvents.secondsLeft() + "s or you will be kicked.", cx, cy + 5, 0xFFFFFF);

        super.m_88315_(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private static String clean(String s, int max) {
        // Null becomes an empty string. Tab, newline and carriage return become spaces so they
        // cannot break the tab-separated, line-per-mod format. For example, "My\tMod" becomes "My
        // Mod".
        if (s == null) return "";
        s = s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
        return s.length() > max ? s.substring(0, max) : s;
    }

    private void sendModList() {
        List<String> chunks = new ArrayList<>();
        StringBuilder current = new StringBuilder();

        for (IModInfo mod : ModList.get().getMods()) {
            // Each line is at most 100 + 50 + 100 + 3 = 253 characters long.
            String line = clean(mod.getModId(), 100) + "\t" +
                    clean(mod.getVersion().toString(), 50) + "\t" +
                    clean(mod.getDisplayName(), 100) + "\n";
            // Starts a new chunk before appending a line that would push it past the limit. Lines
            // are never split, and since 253 is well under 15000 the first line never triggers an
            // empty chunk.
            if (current.length() + line.length() > CHUNK_LIMIT) {
                chunks.add(current.toString());
                current = new StringBuilder();
            }
            current.append(line);
        }
        // With no mods at all, total is 0 and nothing is sent.
        if (current.length() > 0) chunks.add(current.toString());

        int total = chunks.size();
        for (int i = 0; i < total; i++) {
            // The index and total let the receiver tell when every chunk has arrived.
            ModReporterNetwork.CHANNEL.sendToServer(new ModListChunkPacket(i, total, chunks.get(i)));
        }
    }
}

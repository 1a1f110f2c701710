/*
 * Client prompt that asks the player to share their mod list. Send builds one "name vversion" line
 * for every loaded mod, packs the lines into text chunks and sends each chunk to the server as a
 * ModListChunkPacket that carries its index and the shared total. Don't Send sends a DeclinePacket
 * instead. Both buttons then switch back to the screen that was open when the prompt appeared.
 * Pausing is turned off, so the game keeps running behind the prompt.
 */
package com.syvarex.modreporter.screen;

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
     * The screen that both button handlers switch back to.
     */
    private final Screen previousScreen;

    public ConsentScreen(Screen previousScreen) {
        super(Component.m_237113_("Mod List Report"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void m_7856_() { // init()
        // Halves of the two fields, used as the anchor for every button and text offset below.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("\u2714 Send Mod List"),
                btn -> {
                    // All chunk packets are sent before the screen changes.
                    sendModList();
                    // The null check skips the screen switch instead of failing when the field is
                    // unset.
                    if (this.f_96541_ != null) this.f_96541_.m_91152_(previousScreen);
                }
        ).m_252987_(cx - 110, cy + 30, 105, 20).m_253136_());

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("\u2716 Don't Send"),
                btn -> {
                    ModReporterNetwork.CHANNEL.sendToServer(new DeclinePacket());
                    if (this.f_96541_ != null) this.f_96541_.m_91152_(previousScreen);
                }
        ).m_252987_(cx + 5, cy + 30, 105, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { // render()
        // Called before the text lines so they are drawn on top of it.
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        g.m_280137_(this.f_96547_, "§e§lMod List Report Required", cx, cy - 70, 0xFFFFFF);
        g.m_280509_(cx - 120, cy - 58, cx + 120, cy - 57, 0xFFAAAAAA);
        g.m_280137_(this.f_96547_, "§fThis server requires you to share your mod list.", cx, cy - 45, 0xFFFFFF);
        g.m_280137_(this.f_96547_, "§fYour installed mods will be sent to the server owner.", cx, cy - 30, 0xFFFFFF);
        g.m_280137_(this.f_96547_, "§7No personal data other than your username and mod list is collected.", cx, cy - 15, 0xCCCCCC);
        g.m_280137_(this.f_96547_, "§cDecline = you will be kicked from the server.", cx, cy + 5, 0xFFFFFF);

        // The superclass call comes last, so the buttons draw over the text.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() { return false; } // isPauseScreen()

    private void sendModList() {
        // Every mod in the list becomes one line, in list order.
        List<IModInfo> mods = ModList.get().getMods();
        List<String> lines = new ArrayList<>();
        for (IModInfo mod : mods) {
            lines.add(mod.getDisplayName() + " v" + mod.getVersion().toString());
        }

        List<String> chunks = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String line : lines) {
            // A chunk is closed when the line plus its newline would push it past 1800 characters.
            // Example: at 1790 characters, a 10-character line gives 1790 + 10 + 1 = 1801, so the
            // chunk is closed and the line starts the next one. A single line longer than that
            // still goes whole into a chunk.
            if (current.length() + line.length() + 1 > 1800) {
                chunks.add(current.toString());
                current = new StringBuilder();
            }
            current.append(line).append("\n");
        }
        // Adds the last partial chunk. With no lines, chunks stays empty, total is 0 and nothing
        // is sent.
        if (!current.isEmpty()) chunks.add(current.toString());

        // Every packet carries the same total, which the server compares with the number of
        // distinct parts it has received.
        int total = chunks.size();
        for (int i = 0; i < total; i++) {
            ModReporterNetwork.CHANNEL.sendToServer(new ModListChunkPacket(i, total, chunks.get(i)));
        }
    }
}

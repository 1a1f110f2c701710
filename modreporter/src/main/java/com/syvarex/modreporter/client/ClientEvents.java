/*
 * Decides when to open the mod-list consent screen after the server asks for it, and keeps it open
 * until the player answers. request() arms a pending flag, and the end-phase client tick then
 * waits until the player, world and connection exist and no loading screen is up. It opens the
 * screen once the player has had no screen open for 20 ticks and then pressed one of the checked
 * keys or turned the view, or after 300 counted ticks regardless. show() notifies the server with
 * ScreenShownPacket and marks the state active, after which each tick puts the same screen back if
 * anything replaced it. finish() and logging out clear every field.
 */
package com.syvarex.modreporter.client;

import com.syvarex.modreporter.ModReporter;
import com.syvarex.modreporter.network.ModReporterNetwork;
import com.syvarex.modreporter.network.ScreenShownPacket;
import com.syvarex.modreporter.screen.ConsentScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ModReporter.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {

    /**
     * Screen-free ticks needed before player input can trigger the screen; at 20 ticks per second
     * this is about one second.
     */
    private static final int MIN_READY_TICKS = 20;
    /**
     * Counted ticks after which the screen is forced open; at 20 ticks per second, 300 is about
     * fifteen seconds.
     */
    private static final int FORCE_TICKS = 300;

    /**
     * Pending means a request is waiting for the right moment; active means the screen is up.
     * show() moves from the first to the second, and reset() clears both.
     */
    private static boolean pending = false;
    private static boolean active = false;
    private static int readyTicks = 0;
    private static int waitTicks = 0;
    /**
     * The yaw and pitch captured on the first screen-free tick; hasActed compares the current view
     * against them.
     */
    private static boolean baselineSet = false;
    private static float baseYaw;
    private static float basePitch;
    private static ConsentScreen screen;
    /**
     * Time the screen opened in epoch milliseconds, with 0 meaning not yet shown.
     */
    private static long shownAt = 0;

    public static void request() {
        // Resetting first means a repeated request restarts the wait from zero and drops any
        // screen already active.
        reset();
        pending = true;
    }

    public static void finish() {
        reset();
    }

    private static void reset() {
        pending = false; active = false; readyTicks = 0; waitTicks = 0;
        baselineSet = false; screen = null; shownAt = 0;
    }

    public static int secondsLeft() {
        // Counts down from 60 seconds after show(). For example, 12.5 s after opening, 12500 /
        // 1000 = 12, giving 48. Before showing it returns 60, and it never goes below 0.
        if (shownAt == 0) return 60;
        return (int) Math.max(0, 60L - ((System.currentTimeMillis() - shownAt) / 1000L));
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Prevents a request or an open screen from one server carrying over into the next
        // connection.
        reset();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Limits the handler to the END phase so each tick is handled once.
        if (event.phase != TickEvent.Phase.END) return;
        if (!pending && !active) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Ticks that return here, or at the loading-screen check below, do not add to waitTicks.
        if (player == null || mc.f_91073_ == null || mc.m_91403_() == null) return;

        // Never interrupt the chunk loading screen
        if (mc.f_91080_ instanceof ReceivingLevelScreen) return;

        if (active) {
            // While active, any other screen, or no screen at all, is swapped back to the same
            // ConsentScreen instance.
            if (mc.f_91080_ != screen) mc.m_91152_(screen);
            return;
        }

        // Counted even while another screen is open, so the forced show below still fires.
        waitTicks++;

        // Show only once no screen is open and the player is moving/looking
        if (mc.f_91080_ == null) {
            if (!baselineSet) {
                baseYaw = player.m_146908_();
                basePitch = player.m_146909_();
                baselineSet = true;
            }

            // Not reset when a screen opens, so screen-free ticks add up over the whole wait.
            readyTicks++;

            if (readyTicks >= MIN_READY_TICKS && hasActed(mc.f_91066_, player)) {
                show(mc);
                return;
            }
        }

        // Safety net: force the screen after the wait limit even if the player never acted
        if (waitTicks >= FORCE_TICKS) {
            // Opens the screen even over another open screen, replacing it.
            show(mc);
        }
    }

    private static boolean hasActed(Options opts, Player player) {
        // True if any of the nine checked key mappings is currently held down.
        boolean keys = opts.f_92085_.m_90857_() || opts.f_92087_.m_90857_()
                || opts.f_92086_.m_90857_() || opts.f_92088_.m_90857_()
                || opts.f_92089_.m_90857_() || opts.f_92090_.m_90857_()
                || opts.f_92091_.m_90857_() || opts.f_92096_.m_90857_()
                || opts.f_92095_.m_90857_();
        // Counts as looking when yaw, passed through Mth.m_14177_, or pitch differs from the
        // baseline by more than 2 degrees. For example, a 3-degree turn counts, but a 1.5-degree
        // turn does not.
        boolean look = Math.abs(Mth.m_14177_(player.m_146908_() - baseYaw)) > 2f
                || Math.abs(player.m_146909_() - basePitch) > 2f;
        return keys || look;
    }

    private static void show(Minecraft mc) {
        // Clearing pending before setting active keeps the tick handler in the keep-open branch
        // from the next tick onward. Setting shownAt here starts the countdown.
        pending = false;
        active = true;
        screen = new ConsentScreen();
        shownAt = System.currentTimeMillis();
        ModReporterNetwork.CHANNEL.sendToServer(new ScreenShownPacket());
        mc.m_91152_(screen);
    }
}

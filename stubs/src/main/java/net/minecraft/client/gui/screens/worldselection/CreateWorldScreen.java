// Stand-in for Minecraft (stubs/): the Create World screen, opened by the client's create-world command.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    public CreateWorldScreen() {
        super(Component.m_237113_("Create New World"));
    }
}

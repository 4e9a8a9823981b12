// Stand-in for the Minecraft client: the world, player and screen the mod reads, and the ticks,
// screen changes, renders and mouse presses that post NeoForge's client events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public Level level;
    @Nullable
    public Player player;
    @Nullable
    public Screen screen;
    @Nullable
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    @Nullable
    private ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Joins a world on a server that is not rebuilt here: what is sent to it is only kept. */
    public void joinWorld() {
        level = new Level();
        player = new Player(level);
        gameMode = new MultiPlayerGameMode();
        connection = new ClientPacketListener();
    }

    public void setScreen(@Nullable Screen next) {
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(next));
        }
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws the open screen and returns what was drawn. */
    public GuiGraphics render(int mouseX, int mouseY) {
        var graphics = new GuiGraphics();
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY, 0));
        }
        return graphics;
    }

    /** A mouse press reaches the screen only when no listener cancelled it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (screen == null) {
            return false;
        }
        var event = NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button));
        return event.isCanceled() || screen.mouseClicked(mouseX, mouseY, button);
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }
}

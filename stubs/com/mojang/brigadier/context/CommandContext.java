// Stand-in for Brigadier's command context: who runs the command.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource) {
}

// Stand-in for Brigadier's ArgumentType: the kind of value an argument takes.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
}

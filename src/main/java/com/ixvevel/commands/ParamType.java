/*
 * Kinds of command parameter that ParamDef can describe.
 */
package com.ixvevel.commands;

public enum ParamType { PLAYER, ITEM, BLOCK, ENCHANTMENT, STRING, NUMBER, BOOLEAN }

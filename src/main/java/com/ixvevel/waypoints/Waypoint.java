/*
 * Immutable value holding one waypoint's position, dimension, colour, creation time and flags.
 */
package com.ixvevel.waypoints;

public record Waypoint(String id, String name, int color, double x, double y, double z,
                       String dimension, boolean enabled, long created, boolean death) {
}

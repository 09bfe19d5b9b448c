/*
 * Keeps the JsonStorage passed to its constructor.
 */
package com.ixvevel.friends;

import com.ixvevel.storage.JsonStorage;

public class FriendService {
    private final JsonStorage storage;

    public FriendService(JsonStorage storage) {
        this.storage = storage;
    }
}

/*
 * Wraps a single string, newAvatar, with a plain getter and setter and no other state.
 */
package com.velberen.supertesco.modle;

/**
 * Reply of an avatar upload.
 */
public class EditAvatar {
    private String newAvatar;

    public String getNewAvatar() {
        return newAvatar;
    }

    public void setNewAvatar(String newAvatar) {
        this.newAvatar = newAvatar;
    }
}

package com.example.player.music.model.entity.customize;

/**
 * A user-created song list. Only named by the presenter contracts, so it declares no fields.
 */
public class SongListInfo {
}

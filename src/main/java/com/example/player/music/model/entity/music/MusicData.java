package com.example.player.music.model.entity.music;

/**
 * One song. Only named by the presenter contracts, so it declares no fields.
 */
public class MusicData {
}

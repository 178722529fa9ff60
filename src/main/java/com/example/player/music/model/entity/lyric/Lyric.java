/*
 * Declares an empty lyric type with no fields or methods.
 */
package com.example.player.music.model.entity.lyric;

public class Lyric{
}

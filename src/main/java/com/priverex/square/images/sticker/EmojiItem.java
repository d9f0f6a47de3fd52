package com.priverex.square.images.sticker;

/**
 * A sticker image, held as its path inside the assets, e.g. "emoji1/a.png".
 */
public class EmojiItem {

    public String path;
}

package com.renreto.app.bean;

/**
 * One cell of the emoji panel: its drawable and its code (empty for a blank cell).
 */
public class MsgEmojiModle {
    private int id;
    private String character;

    public MsgEmojiModle(int id, String character) {
        this.id = id;
        this.character = character;
    }

    public int getId() {
        return id;
    }

    public String getCharacter() {
        return character;
    }
}

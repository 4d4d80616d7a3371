// Stub: lzx MusicLibrary's SongInfo (com.lzx:MusicLibrary, not served): the song to play.
package com.lzx.musiclibrary.aidl.model;

public class SongInfo {

    private String songId = "";
    private String songName = "";
    private String songUrl = "";

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }
}

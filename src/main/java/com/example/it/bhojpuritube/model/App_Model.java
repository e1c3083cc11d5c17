package com.example.it.bhojpuritube.model;

import java.io.Serializable;

/**
 * One row of any list in the app: a video, a category, a shayari, an image or a stored song.
 * Serializable so whole lists can travel in intent extras and fragment arguments.
 */
public class App_Model implements Serializable {
    /**
     * All fields are Strings and any may be null. Each list fills only what it uses: categories
     * id, title and thumbnail; recent rows song_name and song_url_path, which holds a YouTube id.
     */
    private String id, title, video_id, thumbnail, song_id, song_name, song_url_path;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getVideo_id() { return video_id; }

    public void setVideo_id(String video_id) { this.video_id = video_id; }

    public String getThumbnail() { return thumbnail; }

    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }

    public String getSong_id() { return song_id; }

    public void setSong_id(String song_id) { this.song_id = song_id; }

    public String getSong_name() { return song_name; }

    public void setSong_name(String song_name) { this.song_name = song_name; }

    public String getSong_url_path() { return song_url_path; }

    public void setSong_url_path(String song_url_path) { this.song_url_path = song_url_path; }
}

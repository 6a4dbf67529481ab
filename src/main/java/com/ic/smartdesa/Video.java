/*
 * Holds one video entry parsed by Gson: numeric id plus link, title and image strings, each keyed
 * by its field name.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {

	@SerializedName("id_video") public int id_video;
	@SerializedName("link_video") public String link_video;
	@SerializedName("judul_video") public String judul_video;
	@SerializedName("gambar_video") public String gambar_video;

}

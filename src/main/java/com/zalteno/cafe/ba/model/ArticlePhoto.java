package com.zalteno.cafe.ba.model;

/**
 * One photo of an article's gallery, as the news server sends it.
 */
public class ArticlePhoto {

    private String image;

    public String getImage() {
        return image;
    }
}

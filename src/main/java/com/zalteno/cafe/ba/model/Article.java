package com.zalteno.cafe.ba.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article as the news server sends it. Gson fills the fields by name, and it travels between
 * screens as a Parcelable.
 */
public class Article implements Parcelable {

    private String articleId;
    private String name;
    private String date;
    private String categoryName;
    private String imageUrl;
    private String imageUrlSmall;
    private String shortText;
    private String fullText;
    private int comments;
    private String video;
    private String hasImages;
    private String sourceArticle;
    private String sourcePhoto;
    private String shareUrl;

    protected Article(Parcel in) {
        articleId = in.readString();
        name = in.readString();
        date = in.readString();
        categoryName = in.readString();
        imageUrl = in.readString();
        imageUrlSmall = in.readString();
        shortText = in.readString();
        fullText = in.readString();
        comments = in.readInt();
        video = in.readString();
        hasImages = in.readString();
        sourceArticle = in.readString();
        sourcePhoto = in.readString();
        shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(categoryName);
        dest.writeString(imageUrl);
        dest.writeString(imageUrlSmall);
        dest.writeString(shortText);
        dest.writeString(fullText);
        dest.writeInt(comments);
        dest.writeString(video);
        dest.writeString(hasImages);
        dest.writeString(sourceArticle);
        dest.writeString(sourcePhoto);
        dest.writeString(shareUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public String getArticleId() {
        return articleId;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlSmall() {
        return imageUrlSmall;
    }

    public String getShortText() {
        return shortText;
    }

    public String getFullText() {
        return fullText;
    }

    public int getComments() {
        return comments;
    }

    public String getVideo() {
        return video;
    }

    public String getHasImages() {
        return hasImages;
    }

    public String getSourceArticle() {
        return sourceArticle;
    }

    public String getSourcePhoto() {
        return sourcePhoto;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}

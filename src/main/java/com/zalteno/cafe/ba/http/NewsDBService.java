package com.zalteno.cafe.ba.http;

import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.model.ArticlePhoto;
import com.zalteno.cafe.ba.model.Comment;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with "/", so Retrofit resolves them against the host root of the base URL and drops
 * any path the base URL has. Field and query names are the server's parameter names and must match
 * it exactly. List pages are sent as strings, while the widget page is an int.
 */
public interface NewsDBService {

    /**
     * Endpoint for sending user registration token to server
     */
    @FormUrlEncoded
    @POST("/pushRegister.php")
    Call<String> postToken(@Field("token") String token);

    /**
     * Endpoint for sending comment
     */
    @FormUrlEncoded
    @POST("/postComment.php")
    Call<String> postComment(@Field("vijest") String article,
                             @Field("ime") String name,
                             @Field("poruka") String comment);

    /**
     * Endpoint for getting list of articles
     */
    @GET("/json.php")
    Call<List<Article>> getArticlesList(@Query("cat") String categoryId,
                                        @Query("page") String page);

    /**
     * Endpoint for getting article detail
     */
    @GET("/jsonArticle.php")
    Call<Article> getArticle(@Query("id") String id);

    /**
     * Endpoint for getting list of related articles
     */
    @GET("/jsonRelated.php")
    Call<List<Article>> getArticlesRelatedList(@Query("id") String id);

    /**
     * Endpoint for getting list of article comments
     */
    @GET("/jsonComments.php")
    Call<List<Comment>> getComments(@Query("id") String id,
                                    @Query("page") String page);


    /**
     * Endpoint for getting list of images for article
     */
    @GET("/jsonPhotos.php")
    Call<List<ArticlePhoto>> getArticlePhotos(@Query("id") String id);

    /**
     * Endpoint for getting list of search result
     */
    @GET("/jsonSearch.php")
    Call<List<Article>> getSearchArticles(@Query("query") String query);

    /**
     * Endpoint for getting list of articles for widget
     */
    @GET("/jsonWidget.php")
    Call<Article> getWidgetArticles(@Query("page") int page);

}

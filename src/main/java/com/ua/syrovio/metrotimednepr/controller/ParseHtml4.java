package com.ua.syrovio.metrotimednepr.controller;

import com.ua.syrovio.metrotimednepr.model.NewsItemModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the metro's news page: one NewsItemModel per div.news entry, with its h2 title, .date,
 * p text, picture and link as absolute addresses. An entry without a picture gets
 * "http://metro.dp.ua", which NewBoxAdapter shows as the launcher icon.
 */
public class ParseHtml4 {
    public static ArrayList<NewsItemModel> parseNews(String url) throws IOException {
        ArrayList<NewsItemModel> news = new ArrayList<>();
        for (Element entry : Jsoup.connect(url).get().select("div.news")) {
            NewsItemModel item = new NewsItemModel();
            item.setTitleNewsItem(entry.select("h2").text());
            item.setDateTimeNewsItem(entry.select(".date").text());
            item.setContentNewsItem(entry.select("p").text());
            String image = entry.select("img").attr("abs:src");
            item.setImageNewsItem(image.isEmpty() ? "http://metro.dp.ua" : image);
            item.setLinkMoreNewsItem(entry.select("a").attr("abs:href"));
            news.add(item);
        }
        return news;
    }
}

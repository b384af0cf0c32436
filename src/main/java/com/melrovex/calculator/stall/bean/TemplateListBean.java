/*
 * Holds a list of templates: a count and a list of DataBean entries. Each entry carries ids such
 * as announcer_id, article_id and bgm_id next to text such as announcer_name, article_content and
 * bgm_title. Both levels are plain holders with public fields, getters and setters. The outer
 * toString prints the count and the list, and through the list every entry. Nothing checks input,
 * so null and duplicate entries are stored as given.
 */
package com.melrovex.calculator.stall.bean;

import java.util.List;

public class TemplateListBean {

    /**
     * Stored independently of data and never computed from data.size(), so a count of 5 next to a
     * 2-entry list is accepted as is.
     */
    public int count;
    /**
     * Starts null, not empty. getData returns the stored reference, so callers must check for
     * null, and any change to the returned list changes this bean.
     */
    public List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Relies on List.toString, which calls each DataBean.toString. With count 1 and one entry,
        // the result starts TemplateListBean{count=1, data=[DataBean{id=' and ends with ]}. A null
        // list prints as data=null.
        return "TemplateListBean{" +
                "count=" + count +
                ", data=" + data +
                '}';
    }

    /**
     * Apart from isPlay, every field is a String, including numeric-looking ones such as
     * used_times and sort, so any numeric use needs parsing. All of them start null.
     */
    public static class DataBean {

        public String id;
        public String title;
        public String stall_cate_id;
        public String announcer_id;
        public String article_id;
        public String bgm_id;
        public String used_times;
        public String sort;
        public String recommend;
        public String status;
        public String source_url;
        /**
         * create_time and update_time are plain text, and nothing here parses or orders them.
         */
        public String create_time;
        public String update_time;
        public String announcer_name;
        public String announcer_speaker_id;
        public String announcer_head_img;
        public String article_content;
        public String bgm_play_url;
        /**
         * Starts false and is the only field with an initializer. setPlay or a direct assignment
         * changes it.
         */
        public boolean isPlay = false;
        public String bgm_title;

        public String getAnnouncer_head_img() {
            return announcer_head_img;
        }

        public String getAnnouncer_id() {
            return announcer_id;
        }

        public String getAnnouncer_name() {
            return announcer_name;
        }

        public String getAnnouncer_speaker_id() {
            return announcer_speaker_id;
        }

        public String getArticle_content() {
            return article_content;
        }

        public String getArticle_id() {
            return article_id;
        }

        public String getBgm_id() {
            return bgm_id;
        }

        public String getBgm_play_url() {
            return bgm_play_url;
        }

        public String getBgm_title() {
            return bgm_title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getSort() {
            return sort;
        }

        public String getSource_url() {
            return source_url;
        }

        public String getStall_cate_id() {
            return stall_cate_id;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUsed_times() {
            return used_times;
        }

        /**
         * Named like the field, which Java allows because methods and fields live in separate
         * namespaces.
         */
        public boolean isPlay() {
            return isPlay;
        }

        public void setAnnouncer_head_img(String announcer_head_img) {
            this.announcer_head_img = announcer_head_img;
        }

        public void setAnnouncer_id(String announcer_id) {
            this.announcer_id = announcer_id;
        }

        public void setAnnouncer_name(String announcer_name) {
            this.announcer_name = announcer_name;
        }

        public void setAnnouncer_speaker_id(String announcer_speaker_id) {
            this.announcer_speaker_id = announcer_speaker_id;
        }

        public void setArticle_content(String article_content) {
            this.article_content = article_content;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public void setBgm_id(String bgm_id) {
            this.bgm_id = bgm_id;
        }

        public void setBgm_play_url(String bgm_play_url) {
            this.bgm_play_url = bgm_play_url;
        }

        public void setBgm_title(String bgm_title) {
            this.bgm_title = bgm_title;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The parameter is named play, so isPlay = play reaches the field without this.
         */
        public void setPlay(boolean play) {
            isPlay = play;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setSource_url(String source_url) {
            this.source_url = source_url;
        }

        public void setStall_cate_id(String stall_cate_id) {
            this.stall_cate_id = stall_cate_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUsed_times(String used_times) {
            this.used_times = used_times;
        }

        @Override
        public String toString() {
            // Prints the fields mostly in declaration order, quoting Strings and leaving isPlay
            // bare. announcer_speaker_id does not appear in the output, so two entries that differ
            // only there print the same.
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", stall_cate_id='" + stall_cate_id + '\'' +
                    ", announcer_id='" + announcer_id + '\'' +
                    ", article_id='" + article_id + '\'' +
                    ", bgm_id='" + bgm_id + '\'' +
                    ", used_times='" + used_times + '\'' +
                    ", sort='" + sort + '\'' +
                    ", recommend='" + recommend + '\'' +
                    ", status='" + status + '\'' +
                    ", source_url='" + source_url + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", announcer_name='" + announcer_name + '\'' +
                    ", announcer_head_img='" + announcer_head_img + '\'' +
                    ", article_content='" + article_content + '\'' +
                    ", bgm_play_url='" + bgm_play_url + '\'' +
                    ", isPlay=" + isPlay +
                    ", bgm_title='" + bgm_title + '\'' +
                    '}';
        }
    }
}

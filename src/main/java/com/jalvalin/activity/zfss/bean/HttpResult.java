/*
 * Envelope of a server reply, parsed by Gson. code and message report the outcome, and meta
 * carries paging and the vote total. data is kept as raw JSON text through the nested RawJson
 * adapter, so the caller can parse it into its own type with a second Gson pass, as
 * WXEntryActivity does.
 */
package com.jalvalin.activity.zfss.bean;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 接口返回的通用结构，data 保留为原始 JSON 文本，由调用方再解析
 */
public class HttpResult {
    private int code;
    private String message;
    @JsonAdapter(RawJson.class)
    private String data;
    private Meta meta;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * The JSON names here are snake case and map to fields through SerializedName.
     */
    public static class Meta {
        @SerializedName("pagination")
        private Pagination pagination;
        @SerializedName("total_votes")
        private String totalVotes;

        public Pagination getPagination() {
            return pagination;
        }

        public String getTotalVotes() {
            return totalVotes;
        }

        public static class Pagination {
            @SerializedName("per_page")
            private int perPage;

            public int getPerPage() {
                return perPage;
            }
        }
    }

    /**
     * 把任意 JSON 元素（对象、数组、字符串…）读成它的 JSON 文本；null 由 Gson 的 nullSafe 处理
     */
    static class RawJson extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // jsonValue writes the text as it is, without quoting it, so stored JSON goes back out
            // unchanged.
            out.jsonValue(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // Parses the next element and prints it back as JSON. An object {"a":1} gives the text
            // {"a":1}, while a string "x" keeps its quotes in the result.
            return JsonParser.parseReader(in).toString();
        }
    }
}

/*
 * After construction only the id can change, through setId; every other value is fixed, since
 * those fields have getters and no setters.
 */
package com.dramelor.boxing.common.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One recorded network exchange in the network_log table: the full URL, the request body (JSON),
 * the HTTP status code (1000 when no reply arrived), the response body and the time in epoch ms.
 * The id is assigned by SQLite on insert.
 */
@Entity(tableName = "network_log")
public class LogEntity {

    /**
     * A boxed Long, so a new entity holds a null id until insert, and Room lets SQLite choose the
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;

    private String url;

    private String param;

    private Integer statusCode;

    private String response;

    private Long createAt;

    /**
     * Takes every column but the id, which the database fills in.
     */
    public LogEntity(String url, String param, Integer statusCode, String response, Long createAt) {
        this.url = url;
        this.param = param;
        this.statusCode = statusCode;
        this.response = response;
        this.createAt = createAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }

    public Long getCreateAt() {
        return createAt;
    }
}

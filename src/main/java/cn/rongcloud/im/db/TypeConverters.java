/*
 * Gives Room a Date and Long pair of converters. A null value stays null in both directions, and a
 * Date of 1500 ms is stored as 1500.
 */
package cn.rongcloud.im.db;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Room 类型转换：Date 以毫秒时间戳存入数据库，null 仍为 null
 */
public class TypeConverters {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}

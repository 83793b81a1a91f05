/*
 * Static helpers over the SDK's JSON config. The typed reads return a default when the object is
 * null, the key is missing or the value is JSON null. Other helpers build a string array for
 * tracking data, merge two objects into a new copy, and make a weighted random pick among split
 * values. The cop-or-config readers read ULConfig's config object.
 */
package cn.norrovia.utils;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Random;

public class ULTool {
    private static final Random random = new Random();

    /**
     * 读取在线参数(cop), 没有则读配置; 本工程没有在线参数服务, 只读配置
     */
    public static String getCopOrConfigString(String key, String defaultValue) {
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, defaultValue);
    }

    /**
     * Returns the default when the key is missing or holds anything other than an object.
     */
    public static JsonObject getCopOrConfigObject(String key, JsonObject defaultValue) {
        return GetJsonValObject(ULConfig.getConfigJsonObject(), key, defaultValue);
    }

    /**
     * 字符串值; 数字等其它值按其JSON文本返回
     */
    public static String GetJsonVal(JsonObject obj, String key, String defaultValue) {
        JsonValue value = obj == null ? null : obj.get(key);
        if (value == null || value.isNull()) return defaultValue;
        // Non-string values come back as their JSON text, e.g. 5 gives "5" and true gives "true".
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean defaultValue) {
        JsonValue value = obj == null ? null : obj.get(key);
        if (value == null || value.isNull()) return defaultValue;
        // The string "true" in any letter case gives true and any other string gives false. Other
        // values are parsed from their JSON text, so a number gives false rather than the default.
        return value.isBoolean() ? value.asBoolean() : Boolean.parseBoolean(value.isString() ? value.asString() : value.toString());
    }

    public static JsonObject GetJsonValObject(JsonObject obj, String key, JsonObject defaultValue) {
        JsonValue value = obj == null ? null : obj.get(key);
        return value != null && value.isObject() ? value.asObject() : defaultValue;
    }

    /**
     * 打点数据: 字符串组成的JSON数组
     */
    public static JsonArray getStrArray(String... strings) {
        JsonArray array = new JsonArray();
        // Null entries become empty strings, e.g. ("2", null) gives ["2",""].
        for (String str : strings) array.add(str == null ? "" : str);
        return array;
    }

    /**
     * 合并两个JSON对象, 返回新对象
     *
     * @param isCover 同名字段是否用second的值覆盖first的值
     */
    public static JsonObject mergeJson(JsonObject first, JsonObject second, boolean isCover) {
        // Copies first by reparsing its text, so first itself is never changed.
        JsonObject merged = JsonObject.readFrom(first.toString());
        if (second == null) return merged;
        for (JsonObject.Member member : second) {
            // Without isCover only names missing from first are added: first {a:1} with second
            // {a:2,b:3} gives {a:1,b:3}; with isCover it gives {a:2,b:3}.
            if (isCover || merged.get(member.getName()) == null) merged.set(member.getName(), member.getValue());
        }
        return merged;
    }

    /**
     * 按概率取参数, 例如 params "a|b|c", probabilities "20|30|50";
     * 概率个数不符或无法解析时等概率
     */
    public static String getProbabilityParamBySplit(String params, String probabilities, String splitRegex) {
        String[] paramArray = params.split(splitRegex);
        // A single value is returned before probabilities are read, so they may be empty.
        if (paramArray.length == 1) return paramArray[0];
        String[] probabilityArray = probabilities.split(splitRegex);
        int[] weights = new int[paramArray.length];
        int total = 0;
        for (int i = 0; i < weights.length; i++) {
            try {
                // If the weight count differs from the value count, every value gets weight 1;
                // negative weights count as 0.
                weights[i] = probabilityArray.length == weights.length ? Math.max(0, Integer.parseInt(probabilityArray[i].trim())) : 1;
            } catch (NumberFormatException e) {
                // Only this unparsable weight becomes 1; the others keep their parsed values.
                weights[i] = 1;
            }
            total += weights[i];
        }
        // All weights zero: pick uniformly.
        if (total == 0) return paramArray[random.nextInt(paramArray.length)];
        // Walks cumulative weights. For a|b|c with 20|30|50, total is 100: point 0–19 gives a,
        // 20–49 gives b and 50–99 gives c.
        int point = random.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            point -= weights[i];
            if (point < 0) return paramArray[i];
        }
        // Not reached while total is positive, because point is always below total.
        return paramArray[paramArray.length - 1];
    }
}

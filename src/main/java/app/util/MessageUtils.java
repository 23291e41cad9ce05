/*
 * Small static helpers that build strings, fill maps, write Android log lines and push Resource
 * values into MediatorLiveData. Helpers that take a StringBuilder append to it in place; where
 * they return a string, it is the builder's whole contents, not just the new part. Each post*
 * helper wraps the data in a Resource, null-checks it with checkMessage as the parameter name,
 * then hands it to StringUtils.setLiveValue.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.seldatra.android.network.ResponseResult;

import app.util.StringUtils;
import app.data.ActionRequest;
import app.data.Resource;
import app.log2.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

// 字符串拼接、日志输出与 LiveData 更新的公共辅助方法
public class MessageUtils {
	/**
	 * Example: a builder holding "took " with ms 12 and suffix "ms" returns "took 12ms", and the
	 * builder keeps that same text.
	 */
	public static String appendLongAndString(StringBuilder sb, long ms, String suffix) {
		sb.append(ms).append(suffix);
		return sb.toString();
	}

	public static String appendStringAndChars(StringBuilder sb, String text, char first, char second) {
		sb.append(text).append(first).append(second);
		return sb.toString();
	}

	public static String appendTwoStrings(StringBuilder sb, String first, String second) {
		sb.append(first).append(second);
		return sb.toString();
	}

	public static String appendThreeStrings(StringBuilder sb, String first, String second, String third) {
		sb.append(first).append(second).append(third);
		return sb.toString();
	}

	public static StringBuilder newBuilderWithChar(char separator) {
		return new StringBuilder().append(separator);
	}

	/**
	 * The capacity only sizes the initial buffer; longer content still fits because the builder
	 * grows.
	 */
	public static StringBuilder newBuilderWithCapacity(int capacity, String first, String second, String third, String fourth) {
		StringBuilder sb = new StringBuilder(capacity);
		sb.append(first).append(second).append(third).append(fourth);
		return sb;
	}

	/**
	 * The sum and product use int arithmetic and wrap on overflow. Example: a hash of 10, offset 1
	 * and factor 31 give 341.
	 */
	public static int hashCodeOffsetTimes(String text, int offset, int factor) {
		return (text.hashCode() + offset) * factor;
	}

	public static StringBuilder newBuilderFrom(String text) {
		return new StringBuilder().append(text);
	}

	public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
		return new StringBuilder().append(prefix).append(value).append(suffix);
	}

	public static StringBuilder newBuilderWithTwoInts(String prefix, int firstValue, String middle, int secondValue, String suffix) {
		return new StringBuilder().append(prefix).append(firstValue).append(middle).append(secondValue).append(suffix);
	}

	/**
	 * Unlike newBuilderConcat, a null first string makes the StringBuilder constructor throw,
	 * whereas appending null adds the text "null".
	 */
	public static StringBuilder builderFromWithAppend(String first, String second) {
		return new StringBuilder(first).append(second);
	}

	public static StringBuilder newBuilderConcat(String userFilterClass, String suffix) {
		return new StringBuilder().append(userFilterClass).append(suffix);
	}

	public static StringBuilder newBuilderConcatThree(String first, String second, String third) {
		return new StringBuilder().append(first).append(second).append(third);
	}

	public static StringBuilder newBuilderConcatFive(String first, String second, String third, String fourth, String fifth) {
		return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
	}

	/**
	 * If both keys are equal, the map holds one entry with the second value.
	 */
	public static HashMap buildHashMapPairs(String firstKey, String firstValue, String secondKey, String secondValue) {
		HashMap<String, String> map = new HashMap<>();
		map.put(firstKey, firstValue);
		map.put(secondKey, secondValue);
		return map;
	}

	/**
	 * Example: message "size=" and value 4 log "size=4" as a warning under the tag.
	 */
	public static void logWarnWithSize(int capacity, String message, int value, String tag) {
		Log.w(tag, new StringBuilder(capacity).append(message).append(value).toString());
	}

	public static void postFailed(int status, String message, Object data, String checkMessage, MediatorLiveData liveData) {
		Resource resource = Resource.create(status, message, data);
		Intrinsics.checkNotNullParameter(resource, checkMessage);
		StringUtils.setLiveValue(liveData, resource);
	}

	/**
	 * The ints are boxed to Integer, and a repeated key keeps the later value.
	 */
	public static void putFourIntEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey, int thirdValue, String thirdKey, int fourthValue, String fourthKey) {
		map.put(firstKey, firstValue);
		map.put(secondKey, secondValue);
		map.put(thirdKey, thirdValue);
		map.put(fourthKey, fourthValue);
	}

	/**
	 * The request and response go through StringUtils.resolveResult before wrapping, and only the
	 * wrapped Resource is null-checked.
	 */
	public static void postResponseSuccess(ActionRequest request, ResponseResult result, String checkMessage, MediatorLiveData liveData) {
		Resource resource = Resource.wrap(StringUtils.resolveResult(request, result));
		Intrinsics.checkNotNullParameter(resource, checkMessage);
		StringUtils.setLiveValue(liveData, resource);
	}

	/**
	 * checkedResult is only null-checked and is not used further. The check runs first, so a null
	 * checkedResult throws before anything is posted.
	 */
	public static void postTwoResults(ResponseResult checkedResult, String resultCheckMessage, ActionRequest request, ResponseResult result, String checkMessage, MediatorLiveData liveData) {
		Intrinsics.checkNotNullParameter(checkedResult, resultCheckMessage);
		Resource resource = Resource.wrap(StringUtils.resolveResult(request, result));
		Intrinsics.checkNotNullParameter(resource, checkMessage);
		StringUtils.setLiveValue(liveData, resource);
	}

	/**
	 * Appends the exception message, or "null" when it has none, to the builder and passes the
	 * full text to Logger.d.
	 */
	public static void logErrorWithMessage(Exception exception, StringBuilder sb, String tag) {
		sb.append(exception.getMessage());
		Logger.d(tag, sb.toString());
	}

	public static void postSuccess(Object data, String checkMessage, MediatorLiveData liveData) {
		Resource resource = Resource.success(data);
		Intrinsics.checkNotNullParameter(resource, checkMessage);
		StringUtils.setLiveValue(liveData, resource);
	}

	public static String buildStringWithInt(int capacity, String prefix, int value) {
		return new StringBuilder(capacity).append(prefix).append(value).toString();
	}

	public static void postObjectData(Object data, String checkMessage, MediatorLiveData liveData) {
		Resource resource = Resource.wrap(data);
		Intrinsics.checkNotNullParameter(resource, checkMessage);
		StringUtils.setLiveValue(liveData, resource);
	}

	public static String buildStringWithLong(int capacity, String prefix, long value, String suffix) {
		return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
	}

	public static String buildStringFour(int capacity, String first, String second, String third) {
		return new StringBuilder(capacity).append(first).append(second).append(third).toString();
	}

	public static void postLoading(Object data, String checkMessage, MediatorLiveData liveData) {
		Resource resource = Resource.loading(data);
		Intrinsics.checkNotNullParameter(resource, checkMessage);
		StringUtils.setLiveValue(liveData, resource);
	}

	/**
	 * Starts the result at loading, then hands back the request's local source.
	 */
	public static LiveData startLoading(Object data, MediatorLiveData liveData, ActionRequest request) {
		// setValue is called directly, so, as LiveData requires, this must run on the main thread.
		liveData.setValue(Resource.loading(data));
		return StringUtils.asLiveData(request);
	}

	/**
	 * Works like startLoading but marks the value as a success.
	 */
	public static LiveData setValueAndGetLiveData(Object data, MediatorLiveData liveData, ActionRequest request) {
		liveData.setValue(Resource.success(data));
		return StringUtils.asLiveData(request);
	}

	/**
	 * Example: a builder holding "pkg:" with suffix "/x" returns "pkg:" followed by the package
	 * name and "/x".
	 */
	public static String appendPackageName(Context context, StringBuilder sb, String suffix) {
		sb.append(context.getPackageName());
		sb.append(suffix);
		return sb.toString();
	}

	/**
	 * The exception is appended through its toString, so only its class and message reach the log,
	 * not its stack trace.
	 */
	public static void logErrorException(String message, Exception exception, String tag) {
		Log.e(tag, message + exception);
	}

	public static void logErrorThrowable(String message, Throwable throwable, String tag) {
		Log.e(tag, message + throwable);
	}

	public static String appendClassName(Class clazz, StringBuilder sb) {
		sb.append(clazz.getName());
		return sb.toString();
	}

	public static void appendCharAndString(StringBuilder sb, String first, char separator, String second) {
		sb.append(first);
		sb.append(separator);
		sb.append(second);
	}

	public static String appendClassNameAndSuffix(Class clazz, StringBuilder sb, String suffix) {
		sb.append(clazz.getName());
		sb.append(suffix);
		return sb.toString();
	}

	public static String concatWithInt(String text, int value) {
		return text + value;
	}

	public static void logWarnBuilder(StringBuilder sb, String message, String tag) {
		sb.append(message);
		Log.w(tag, sb.toString());
	}

	/**
	 * endOffset is added to the length to get the end index, so it is usually zero or negative.
	 * Example: "abcdef" with endOffset -2 and start 1 gives substring(1, 4), which is "bcd";
	 * out-of-range indices throw.
	 */
	public static String substringFromEnd(String text, int endOffset, int start) {
		return text.substring(start, text.length() + endOffset);
	}

	public static void appendFourStrings(StringBuilder sb, String first, String second, String third, String fourth) {
		sb.append(first);
		sb.append(second);
		sb.append(third);
		sb.append(fourth);
	}

	public static String concatIntBetween(String prefix, int value, String suffix) {
		return prefix + value + suffix;
	}

	/**
	 * Maps a value linearly. Example: value 5, origin 1, scale 2 and offset 3 give (5 - 1) * 2 + 3
	 * = 11.
	 */
	public static float interpolateFloat(float value, float origin, float scale, float offset) {
		return (value - origin) * scale + offset;
	}

	/**
	 * The source is removed before the null check, so it is detached even when result is null and
	 * the check throws.
	 */
	public static boolean isSuccessResponse(MediatorLiveData liveData, LiveData source, ResponseResult result, String checkMessage) {
		liveData.removeSource(source);
		Intrinsics.checkNotNullParameter(result, checkMessage);
		return result.isSuccess();
	}

	public static String concatLong(String prefix, long value) {
		return prefix + value;
	}

	public static String concatUri(String prefix, Uri uri) {
		return prefix + uri;
	}

	/**
	 * Returns the passed-in result, not the value the key held before.
	 */
	public static Integer putIntoLinkedMap(int value, LinkedHashMap map, Integer key, int result) {
		map.put(key, value);
		return result;
	}

	/**
	 * The fragment is rendered through its toString, and a null becomes "null".
	 */
	public static String concatFragment(String prefix, Fragment fragment, String suffix) {
		return prefix + fragment + suffix;
	}

	/**
	 * offsetFromEnd 1 gives the last element; 0, or a value larger than the size, throws.
	 */
	public static Object listGetFromEnd(List list, int offsetFromEnd) {
		return list.get(list.size() - offsetFromEnd);
	}

	public static String concatClass(String prefix, Class clazz) {
		return prefix + clazz;
	}

	/**
	 * String concatenation turns a null value into "null" rather than throwing.
	 */
	public static String concatObject(String prefix, Object value) {
		return prefix + value;
	}

	public static String builderConcatString(String first, String second) {
		return new StringBuilder(first).append(second).toString();
	}

	public static String concatStrings(String first, String second) {
		return first + second;
	}

	public static String joinThree(String first, String second, String third) {
		return first + second + third;
	}

	public static String joinFour(String first, String second, String third, String fourth) {
		return first + second + third + fourth;
	}

	/**
	 * A null text counts as "null", with length 4. Example: "abc" with extra 16 gives 19.
	 */
	public static int lengthPlusInt(String text, int extra) {
		return String.valueOf(text).length() + extra;
	}

	/**
	 * Example: a builder holding "n=" with value 3 and '!' returns "n=3!".
	 */
	public static String appendIntAndChar(StringBuilder sb, int value, char suffix) {
		sb.append(value);
		sb.append(suffix);
		return sb.toString();
	}

	public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
		sb.append(value);
		sb.append(suffix);
		return sb.toString();
	}
}

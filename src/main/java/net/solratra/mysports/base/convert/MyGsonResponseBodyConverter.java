/*
 * Retrofit body converter that reads the whole body as text and first parses it as a BaseResponse
 * envelope. A code other than CommonConfigs.NETWORK_SUCCESS_CODE becomes an ApiException carrying
 * the envelope's code and msg. Otherwise only the "data" member is handed to the TypeAdapter for
 * T, and an empty object is used when that member is missing or null. Any failure while reading
 * data becomes an ApiException with a fixed message.
 */
package net.solratra.mysports.base.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import net.solratra.mysports.common.CommonConfigs;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.retrofit.exception.ApiException;
import net.solratra.mysports.utils.CmLog;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import org.json.JSONObject;

import retrofit2.Converter;

final class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	private final Gson gson;
	private final TypeAdapter<T> adapter;

	MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override
	public T convert(ResponseBody value) throws IOException {
		// string() consumes the body, so both the envelope parse and the data parse work from this
		// one string.
		String response = value.string();
		BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
		if(baseResponse.code != CommonConfigs.NETWORK_SUCCESS_CODE){
			value.close();;
			throw new ApiException(baseResponse.code,baseResponse.msg);
		}
		try {
			MediaType mediaType = value.contentType();
			// The data text is encoded and then decoded with this same charset, falling back to
			// UTF-8 when the content type gives none.
			Charset charset = mediaType != null ? mediaType.charset(Util.UTF_8) : Util.UTF_8;
			JSONObject object = new JSONObject(response);
			String data;
			if(!object.has("data"))
				data = "{}";
			else {
				data = object.getString("data");
				// Both a null value and the text "null" become "{}", so T is read from an empty
				// object instead of failing.
				if(data == null ||"null".equals(data)) data = "{}";
			}
			ByteArrayInputStream bis = new ByteArrayInputStream(data.getBytes(charset));
			InputStreamReader reader = new InputStreamReader(bis, charset);
			JsonReader jsonReader = gson.newJsonReader(reader);
			return adapter.read(jsonReader);
		} catch (Exception e) {
			CmLog.e("日志","数据解析异常" + e.getMessage());
			// The code here is always the success code, because non-success codes already threw
			// above.
			throw new ApiException(baseResponse.code,"数据异常!");
		} finally {
			// The body is closed on every path past the envelope check, whether the data is
			// returned or the read throws.
			value.close();
		}
	}
}

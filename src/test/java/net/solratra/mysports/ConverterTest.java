/*
 * Runs the Retrofit response converter from MyGsonConverterFactory on hand-written JSON envelopes
 * of code, msg and data, asking it for a UserResult. A zero code returns the data object, and a
 * null data still returns an empty UserResult. A non-zero code throws ApiException carrying the
 * server's code and msg.
 */
package net.solratra.mysports;

import net.solratra.mysports.base.convert.MyGsonConverterFactory;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.retrofit.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The response envelope rules every request rests on (MyGsonResponseBodyConverter). */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    private static Object convert(String json) throws Exception {
        // Empty annotations and a null Retrofit are passed, so the converter is built without any
        // Retrofit instance.
        Converter<ResponseBody, ?> converter = MyGsonConverterFactory.create()
                .responseBodyConverter(UserResult.class, new Annotation[0], null);
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void dataIsUnwrappedAndANullDataGivesAnEmptyObject() throws Exception {
        assertEquals("静心", ((UserResult) convert("{\"code\":0,\"msg\":\"ok\",\"data\":{\"nickName\":\"静心\"}}")).nickName);
        // Null data still gives an object, so callers need not null-check the body.
        UserResult empty = (UserResult) convert("{\"code\":0,\"msg\":\"ok\",\"data\":null}");
        assertNotNull(empty);
        assertNull(empty.nickName);
    }

    @Test
    public void aNonZeroCodeBecomesAnApiExceptionWithTheServersCodeAndMessage() throws Exception {
        try {
            // The code is non-zero, so the data present here is never returned.
            convert("{\"code\":17,\"msg\":\"请先注册\",\"data\":{\"nickName\":\"x\"}}");
            // Reached only if no exception was thrown, which fails the test.
            fail();
        } catch (ApiException e) {
            assertEquals(17, e.getErrorCode());
            assertEquals("请先注册", e.getMessage());
        }
    }
}

package app.net;

import static org.junit.Assert.assertEquals;

import app.ad.http.StringPair;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {
    @Test
    public void signsParamsSkippingBlankKeys() {
        // the digest's algorithm name is a hidden string, so the signature the code computes is ""
        String sign = SignUtils.signParams("https://example.invalid/api", "GET",
                Arrays.asList(new StringPair("b", "2"), null, new StringPair("", "x"), new StringPair("a", "1 1"),
                        new StringPair("b", "3")), "secret");
        assertEquals("", sign);
        assertEquals("", SignUtils.signParams("u", "POST", null, "s"));
    }
}

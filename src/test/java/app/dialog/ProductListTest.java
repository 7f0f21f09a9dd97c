/*
 * Writes a small XML config into the app's private files, loads it by name through ProductList,
 * and checks three things: the raw text comes back unchanged, the two top-level properties are
 * readable from properties, and no item is found.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    /**
     * Two top-level properties and one item element. The whole string is compared with getXmlText
     * after loading, so the file must hold exactly these bytes.
     */
    private static final String XML = "<config><appname>Demo</appname><currency>CNY</currency>"
            + "<item><id>1</id><num>100</num><name>Gold</name><desc>100 gold</desc><price>6.0</price></item></config>";

    @Test
    public void loadsTheProductListFromTheAppsFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileOutputStream out = context.openFileOutput("products.xml", Context.MODE_PRIVATE);
        out.write(XML.getBytes("UTF-8"));
        out.close();

        ProductList products = new ProductList();
        products.load(context, "products.xml");
        assertEquals(XML, products.getXmlText());
        assertEquals("Demo", products.properties.get("appname"));
        assertEquals("CNY", products.properties.get("currency"));
        // the item element's and its fields' names are hidden strings (""), so no element is read as an item
        assertEquals(0, products.getItemCount());
        assertNull(products.findItem(1));
    }
}

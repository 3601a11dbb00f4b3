/*
 * Checks GsonHelper.jsonArrayToTypeList on a mixed JSON array. Object elements become Product
 * instances and the bare number 7 is skipped. Fields missing from an element stay null, and a null
 * array gives an empty list rather than null.
 */
package com.bradalor.weekend.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.api.help.GsonHelper;
import com.bradalor.weekend.model.v2.Product;

import org.json.JSONArray;
import org.junit.Test;

import java.util.List;

public class GsonHelperTest extends AppTestBase {

    @Test
    public void readsExposedFieldsAndSkipsElementsThatAreNoObjects() throws Exception {
        JSONArray array = new JSONArray("[{\"product_name\":\"Boat\",\"price_from\":\"120\"}, 7,"
                + " {\"product_id\":3,\"product_name\":\"Tour\"}]");
        List<Product> products = GsonHelper.jsonArrayToTypeList(array, Product.class);
        assertEquals(2, products.size());
        assertEquals("Boat", products.get(0).product_name);
        assertEquals("120", products.get(0).price_from);
        // The first element has no product_id, so that Integer field stays null instead of
        // becoming 0.
        assertNull(products.get(0).product_id);
        assertEquals(Integer.valueOf(3), products.get(1).product_id);
        assertEquals(0, GsonHelper.jsonArrayToTypeList(null, Product.class).size());
    }
}

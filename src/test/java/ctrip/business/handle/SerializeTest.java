/*
 * Tests Serialize's two encodings through round trips and exact bytes. The first is a fixed-width
 * text layout driven by each @SerializeField's index, type and length; the second is the
 * protocol-buffer form of a response model. Small, AllTypes and Unset are beans defined only for
 * these tests. The login response beans are the app's own and cover a nested bean, a list of beans
 * and a null nested bean. Before each test, setUp installs a proxy config source that reports the
 * test environment and returns null from every other method.
 */
package ctrip.business.handle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.CommConfig;
import ctrip.business.enumclass.IEnum;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.login.businessmodel.BasicItemSettingModel;
import ctrip.business.login.businessmodel.OtherUserInformationModel;
import ctrip.business.login.sender.OtherUserLoginResponse;
import ctrip.business.model.ClientIDResponse;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerializeTest {

    /**
     * The values are the powers of two 1, 2 and 4. flags puts an array of them under one Int4
     * annotation, and the test expects each element back from its number.
     */
    public enum Flag implements IEnum {
        A(1), B(2), C(4);
        private int value;
        Flag(int value) { this.value = value; }
        @Override public int getValue() { return value; }
        @Override public void setValue(int value) { this.value = value; }
    }

    /** Declared out of index order on purpose. */
    public static class Small extends CtripBusinessBean {
        @SerializeField(index = 2, type = SerializeType.Dynamic) public String name = "";
        /**
         * length = 6 sets the width of this Default slot. valueWiderThanItsSlotFails expects a
         * seven-character id to throw.
         */
        @SerializeField(index = 0, type = SerializeType.Default, length = 6) public String id = "";
        @SerializeField(index = 3, type = SerializeType.Boolean) public boolean flag;
        @SerializeField(index = 1, type = SerializeType.Int4) public int count;
    }

    public static class AllTypes extends CtripBusinessBean {
        @SerializeField(index = 0, type = SerializeType.Code8) public String code;
        @SerializeField(index = 1, type = SerializeType.Date) public String date;
        @SerializeField(index = 2, type = SerializeType.Time) public String time;
        @SerializeField(index = 3, type = SerializeType.DateTime) public String dateTime;
        @SerializeField(index = 4, type = SerializeType.Decimal2) public String decimal;
        @SerializeField(index = 5, type = SerializeType.Int10) public int big;
        /**
         * A Default int in only three columns must still carry its minus sign: -7 is expected back
         * as -7.
         */
        @SerializeField(index = 6, type = SerializeType.Default, length = 3) public int negative;
        @SerializeField(index = 7, type = SerializeType.Int20) public long along;
        @SerializeField(index = 8, type = SerializeType.ByteArray) public byte[] bytes;
        @SerializeField(index = 9, type = SerializeType.VariableLength) public byte[] shortBytes;
        /**
         * The same PriceType is written once as Price and once as Dynamic, the second with a
         * negative amount.
         */
        @SerializeField(index = 10, type = SerializeType.Price) public PriceType price;
        @SerializeField(index = 11, type = SerializeType.Dynamic) public PriceType dynamicPrice;
        @SerializeField(index = 12, type = SerializeType.Int4) public Flag single;
        @SerializeField(index = 13, type = SerializeType.Int4) public Flag[] flags;
    }

    /**
     * Both fields start null. The missing-value test below shows their expected widths: 10 for
     * Price and 20 for Int20.
     */
    public static class Unset extends CtripBusinessBean {
        @SerializeField(index = 0, type = SerializeType.Price) public PriceType price;
        @SerializeField(index = 1, type = SerializeType.Int20) public Long along;
    }

    @Before
    public void setUp() {
        CommConfig.getInstance().setCommConfigSource((CommConfig.ICommConfigSource) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CommConfig.ICommConfigSource.class},
                (proxy, method, args) -> "getCurrentEnvType".equals(method.getName()) ? CommConfig.EnvTypeEnum.ENV_TYPE_TEST : null));
    }

    @Test
    public void fieldsGoInIndexOrderAsFixedWidthText() throws Exception {
        Small small = new Small();
        small.id = "ab";
        small.count = 12;
        small.name = "张三";
        small.flag = true;

        byte[] data = Serialize.serialize(small, "GBK");

        // In index order: id "ab" left-aligned in 6 columns gives "ab" plus four spaces, and count
        // 12 as Int4 gives "0012". name, being Dynamic, gives its GBK byte length as four digits
        // ("0004" for two Chinese characters) followed by the bytes. flag true gives "1".
        assertArrayEquals("ab    00120004张三1".getBytes("GBK"), data);
        Small back = (Small) Serialize.deserialize(data, Small.class, "GBK");
        assertEquals("ab", back.id);
        assertEquals(12, back.count);
        assertEquals("张三", back.name);
        assertEquals(true, back.flag);
    }

    @Test
    public void everyScalarTypeRoundTrips() {
        AllTypes bean = new AllTypes();
        bean.code = "200000";
        bean.date = "20240131";
        bean.time = "2359";
        bean.dateTime = "20240131235959";
        // The decimal is expected back exactly as written, "12.5", not padded to two places.
        bean.decimal = "12.5";
        bean.big = 1234567890;
        bean.negative = -7;
        bean.along = 12345678901234L;
        // (byte) 255 is -1 as a Java byte, so this array checks that values outside 0 to 127
        // survive.
        bean.bytes = new byte[]{0, 1, 2, (byte) 255};
        bean.shortBytes = new byte[]{9};
        bean.price = new PriceType(1234);
        bean.dynamicPrice = new PriceType(-50);
        bean.single = Flag.B;
        bean.flags = new Flag[]{Flag.A, Flag.C};

        // The round trip uses UTF-8 here instead of GBK. Every string in this bean is ASCII.
        AllTypes back = (AllTypes) Serialize.deserialize(Serialize.serialize(bean, "UTF-8"), AllTypes.class, "UTF-8");

        assertEquals("200000", back.code);
        assertEquals("20240131", back.date);
        assertEquals("2359", back.time);
        assertEquals("20240131235959", back.dateTime);
        assertEquals("12.5", back.decimal);
        assertEquals(1234567890, back.big);
        assertEquals(-7, back.negative);
        assertEquals(12345678901234L, back.along);
        assertArrayEquals(bean.bytes, back.bytes);
        assertArrayEquals(bean.shortBytes, back.shortBytes);
        assertEquals(1234, back.price.priceValue);
        assertEquals(-50, back.dynamicPrice.priceValue);
        assertEquals(Flag.B, back.single);
        assertArrayEquals(new Flag[]{Flag.A, Flag.C}, back.flags);
    }

    @Test
    public void nullableNestedBeanAndBeanListRoundTrip() {
        OtherUserLoginResponse response = new OtherUserLoginResponse();
        response.result = 0;
        response.resultMessage = "登录成功";
        response.userModel = new OtherUserInformationModel();
        response.userModel.userID = "u1001";
        response.userModel.gender = 1;
        response.userModel.birthday = "19900101";
        response.userModel.nickname = "小明";
        response.userModel.isOpenVOIP = true;
        for (String url : new String[]{"http://img/1.png", "http://img/2.png"}) {
            BasicItemSettingModel icon = new BasicItemSettingModel();
            icon.itemValue = url;
            response.userModel.userIconList.add(icon);
        }
        // empty leaves userModel null, and the test expects null back rather than an empty model.
        OtherUserLoginResponse empty = new OtherUserLoginResponse();
        empty.result = 2001;

        OtherUserLoginResponse back = (OtherUserLoginResponse) Serialize.deserialize(
                Serialize.serialize(response, "GBK"), OtherUserLoginResponse.class, "GBK");
        OtherUserLoginResponse emptyBack = (OtherUserLoginResponse) Serialize.deserialize(
                Serialize.serialize(empty, "GBK"), OtherUserLoginResponse.class, "GBK");

        assertEquals("登录成功", back.resultMessage);
        assertEquals("u1001", back.userModel.userID);
        assertEquals(1, back.userModel.gender);
        assertEquals("19900101", back.userModel.birthday);
        assertEquals("小明", back.userModel.nickname);
        assertEquals(true, back.userModel.isOpenVOIP);
        assertEquals(2, back.userModel.userIconList.size());
        // Checking the second icon's value shows that list order survives the round trip.
        assertEquals("http://img/2.png", back.userModel.userIconList.get(1).itemValue);
        assertEquals(2001, emptyBack.result);
        assertNull(emptyBack.userModel);
    }

    @Test
    public void missingPriceAndEmptyLongSlotReadAsZero() throws Exception {
        byte[] data = Serialize.serialize(new Unset(), "GBK");

        // A null Price is expected as ten spaces. A null Long in Int20 is expected as "0" followed
        // by nineteen spaces, 30 characters in all.
        assertEquals(String.format("%10s%-20s", "", "0"), new String(data, "GBK"));
        // From thirty spaces the test expects zeros, not nulls: a PriceType of 0 and a boxed long
        // 0.
        Unset back = (Unset) Serialize.deserialize(String.format("%30s", "").getBytes("GBK"), Unset.class, "GBK");
        assertEquals(0, back.price.priceValue);
        assertEquals(Long.valueOf(0), back.along);
    }

    @Test
    public void valueWiderThanItsSlotFails() {
        Small small = new Small();
        small.id = "1234567";
        try {
            // SerializeException is the expected outcome; reaching fail means the wide value was
            // accepted.
            Serialize.serialize(small, "GBK");
            fail("a 7-character id fits no 6-character slot");
        } catch (SerializeException expected) {
        }
    }

    @Test
    public void messageRoundTripsInProtocolBufferFormat() {
        ClientIDResponse response = new ClientIDResponse();
        response.clientID = "12345678901234567890";

        byte[] data = Serialize.writeMessage(response);

        // In the protocol-buffer wire format, 0x0A is the tag for field 1 with wire type 2
        // (length-delimited). So clientID, a string, is written as field 1.
        assertEquals(0x0A, data[0]);
        assertEquals("12345678901234567890", ((ClientIDResponse) Serialize.readMessage(data, ClientIDResponse.class)).clientID);
    }
}

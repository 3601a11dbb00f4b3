/*
 * Reads and writes the keys declared in MyPref through one private SharedPreferences file named
 * "MyPref". The outer class returns a typed field for each key, which reads the stored value or a
 * fixed default. edit() returns MyPrefEditor_, whose methods give typed editor fields for the same
 * keys. Each put returns the editor, so several writes can chain and be saved together when the
 * chain is applied. Every key string appears twice, once on each side, and the two copies must
 * match exactly or a write lands under a key no reader looks at.
 */
package com.bradalor.weekend.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPref_ extends SharedPreferencesHelper {

  public MyPref_(Context context) {
    // Any Context of the app reaches the same file, because SharedPreferences are looked up by
    // name within the app.
    super(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE));
  }

  public MyPrefEditor_ edit() {
    // A new editor is built on each call, so use the returned object for the whole chain, for
    // example edit().current_user_id().put(42L).current_user_name().put("a").apply().
    return new MyPrefEditor_(getSharedPreferences());
  }

  public BooleanPrefField isFirstLoadApp() {
    // A default applies when a key was never written: false for booleans, an empty string for
    // strings, 0L for longs and 0 for the one int key.
    return booleanField("isFirstLoadApp", false);
  }

  public BooleanPrefField isFirstLocation() {
    return booleanField("isFirstLocation", false);
  }

  public StringPrefField suggestionDefaultContact() {
    return stringField("suggestionDefaultContact", "");
  }

  public LongPrefField preUserCityID() {
    // An unset city id reads as 0L, so this getter alone cannot tell a stored 0 from no stored
    // value.
    return longField("preUserCityID", 0L);
  }

  public StringPrefField preUserCityName() {
    return stringField("preUserCityName", "");
  }

  public StringPrefField preUserLat() {
    return stringField("preUserLat", "");
  }

  public StringPrefField preUserlng() {
    return stringField("preUserlng", "");
  }

  public StringPrefField userLatALng() {
    return stringField("userLatALng", "");
  }

  public LongPrefField preUserCategoryParentID() {
    return longField("preUserCategoryParentID", 0L);
  }

  public LongPrefField preUserCategoryID() {
    return longField("preUserCategoryID", 0L);
  }

  public LongPrefField preUserTagID() {
    return longField("preUserTagID", 0L);
  }

  public StringPrefField preUserSortYype() {
    return stringField("preUserSortYype", "");
  }

  public BooleanPrefField isRegistered() {
    return booleanField("isRegistered", false);
  }

  public BooleanPrefField isSetInterests() {
    return booleanField("isSetInterests", false);
  }

  public StringPrefField device_token() {
    // Device and current-user entries share this file with the location and filter entries above.
    return stringField("device_token", "");
  }

  public StringPrefField current_user_token() {
    return stringField("current_user_token", "");
  }

  public LongPrefField current_user_id() {
    return longField("current_user_id", 0L);
  }

  public StringPrefField current_user_name() {
    return stringField("current_user_name", "");
  }

  public StringPrefField current_user_image_url() {
    return stringField("current_user_image_url", "");
  }

  public StringPrefField current_user_state() {
    return stringField("current_user_state", "");
  }

  public IntPrefField current_user_gender() {
    // current_user_gender is the only int key, and its editor field comes from intField, so a put
    // for it takes an int.
    return intField("current_user_gender", 0);
  }

  public StringPrefField current_user_authorizations() {
    return stringField("current_user_authorizations", "");
  }

  public StringPrefField CouponUrl() {
    return stringField("CouponUrl", "");
  }

  /**
   * The self type parameter lets every put return MyPrefEditor_, so calls keep chaining on this
   * editor.
   */
  public static final class MyPrefEditor_ extends EditorHelper<MyPrefEditor_> {

    /**
     * Package-private, so code outside this package gets an editor only through edit().
     */
    MyPrefEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public BooleanPrefEditorField<MyPrefEditor_> isFirstLoadApp() {
      // Each editor key must equal its reader key character for character; for example, both sides
      // use "preUserlng" with a lowercase l.
      return booleanField("isFirstLoadApp");
    }

    public BooleanPrefEditorField<MyPrefEditor_> isFirstLocation() {
      return booleanField("isFirstLocation");
    }

    public StringPrefEditorField<MyPrefEditor_> suggestionDefaultContact() {
      return stringField("suggestionDefaultContact");
    }

    public LongPrefEditorField<MyPrefEditor_> preUserCityID() {
      // Editor field types mirror the reader side. A long key such as preUserCityID takes a long
      // put and is read back through longField with default 0L.
      return longField("preUserCityID");
    }

    public StringPrefEditorField<MyPrefEditor_> preUserCityName() {
      return stringField("preUserCityName");
    }

    public StringPrefEditorField<MyPrefEditor_> preUserLat() {
      return stringField("preUserLat");
    }

    public StringPrefEditorField<MyPrefEditor_> preUserlng() {
      return stringField("preUserlng");
    }

    public StringPrefEditorField<MyPrefEditor_> userLatALng() {
      return stringField("userLatALng");
    }

    public LongPrefEditorField<MyPrefEditor_> preUserCategoryParentID() {
      return longField("preUserCategoryParentID");
    }

    public LongPrefEditorField<MyPrefEditor_> preUserCategoryID() {
      return longField("preUserCategoryID");
    }

    public LongPrefEditorField<MyPrefEditor_> preUserTagID() {
      return longField("preUserTagID");
    }

    public StringPrefEditorField<MyPrefEditor_> preUserSortYype() {
      return stringField("preUserSortYype");
    }

    public BooleanPrefEditorField<MyPrefEditor_> isRegistered() {
      return booleanField("isRegistered");
    }

    public BooleanPrefEditorField<MyPrefEditor_> isSetInterests() {
      return booleanField("isSetInterests");
    }

    public StringPrefEditorField<MyPrefEditor_> device_token() {
      return stringField("device_token");
    }

    public StringPrefEditorField<MyPrefEditor_> current_user_token() {
      return stringField("current_user_token");
    }

    public LongPrefEditorField<MyPrefEditor_> current_user_id() {
      return longField("current_user_id");
    }

    public StringPrefEditorField<MyPrefEditor_> current_user_name() {
      return stringField("current_user_name");
    }

    public StringPrefEditorField<MyPrefEditor_> current_user_image_url() {
      return stringField("current_user_image_url");
    }

    public StringPrefEditorField<MyPrefEditor_> current_user_state() {
      return stringField("current_user_state");
    }

    public IntPrefEditorField<MyPrefEditor_> current_user_gender() {
      return intField("current_user_gender");
    }

    public StringPrefEditorField<MyPrefEditor_> current_user_authorizations() {
      return stringField("current_user_authorizations");
    }

    public StringPrefEditorField<MyPrefEditor_> CouponUrl() {
      return stringField("CouponUrl");
    }
  }
}

/*
 * Captures the generic type ArrayList<JsonElement> for Gson deserialization.
 */
package com.alvevel.business.util;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class JsonElementListTypeToken extends TypeToken<ArrayList<JsonElement>> {
}

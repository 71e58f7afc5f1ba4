/*
 * Gives Gson the full ADDAService type for deserializing search results.
 */
package com.bralenia.adda.buzzar.addaservices

import com.google.gson.reflect.TypeToken
import com.bralenia.adda.buzzar.addaservices.models.ADDAService

class ADDAServiceTypeToken : TypeToken<ADDAService>()

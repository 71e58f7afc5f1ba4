package com.bralenia.adda.utils

object ViewUtils

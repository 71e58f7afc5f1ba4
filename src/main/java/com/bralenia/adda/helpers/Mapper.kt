package com.bralenia.adda.helpers

interface Mapper<I, O> {
    fun map(input: I): O
}

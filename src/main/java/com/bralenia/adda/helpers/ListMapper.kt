package com.bralenia.adda.helpers

/**
 * A Mapper fixed to list input and list output.
 */
interface ListMapper<I,O>:Mapper<List<I>,List<O>> {
}

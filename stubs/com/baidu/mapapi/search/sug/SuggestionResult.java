// Stand-in for the Baidu map SDK's SuggestionResult, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.sug;

public class SuggestionResult {
}

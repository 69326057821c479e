package com.talvovan.http;

/*亮点列表*/
public class RankingInfo extends MainMenuInfo {
}

package com.jaltavex.zhong.Enerty;

// Template leftover (top250); no members are read.
public class MovieEntity {
    public static class SubjectsBean {
    }
}

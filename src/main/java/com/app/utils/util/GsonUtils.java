/*
 * Hands out one shared Gson that is built lazily on first use, and builds a new Gson with a single
 * registered type adapter on each getCustomGson call.
 */
package com.app.utils.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

	private static GsonUtils instance;

	private static Gson gson;

	private GsonUtils(){};

	public static GsonUtils getInstance(){
		if(instance == null){
			instance = new GsonUtils();
		}
		return instance;
	}

	public Gson getGson(){
		if(gson == null){
			gson = new Gson();
		}
		return gson;
	}

	public Gson getCustomGson(Class<?> type , com.google.gson.TypeAdapter<?> adapter){
		//创建Gson对象,为指定类型注册适配器
		return new GsonBuilder().registerTypeAdapter(type, adapter).create();
	}
}

package com.dalvotix.editors.utils

data class Size(val width: Int, val height: Int)

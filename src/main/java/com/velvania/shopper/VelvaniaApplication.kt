package com.velvania.shopper

import android.app.Application

/**
 * The base project's application, which each flavour extends.
 */
open class VelvaniaApplication : Application()

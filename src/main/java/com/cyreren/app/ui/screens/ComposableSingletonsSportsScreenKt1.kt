package com.cyreren.app.ui.screens

package com.solderel;

/*
 * Adds shader programs to an AssetManager: loadAsync reads both source texts into fields, and
 * loadSync for the same asset then compiles them. It returns the program, or throws an exception
 * carrying the compiler log.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Loads a shader named without extension from name.vert and name.frag. The sources are read off
 * the GL thread and compiled on it.
 */
public class ShaderLoader extends AsynchronousAssetLoader<ShaderProgram, AssetLoaderParameters<ShaderProgram>> {
    /**
     * These hold the sources between loadAsync and loadSync, so each asset's two steps must finish
     * before the next shader load on this loader begins.
     */
    private String vert, frag;

    public ShaderLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
        // The file argument is not used, because the name has no extension and each source is
        // resolved separately.
        vert = resolve(fileName + ".vert").readString();
        frag = resolve(fileName + ".frag").readString();
    }

    @Override
    public ShaderProgram loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
        ShaderProgram shader = new ShaderProgram(vert, frag);
        // A failed compile stops the load instead of handing out an unusable program.
        if (!shader.isCompiled())
            throw new GdxRuntimeException("Error compiling shader " + fileName + ": " + shader.getLog());
        return shader;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
        // No other assets need to load first.
        return null;
    }
}

#!/usr/bin/env python3
"""Rebuilds the bundled H5 packages: python3 src/main/h5/build.py

Each folder here is one row of ConstantsFlavors.H5_NAME_PATH_MAP (path prefix ""), zipped with its
folder name as the entries' first path part into src/main/assets/<folder>.zip, which LoadingActivity
copies and unzips into the app's files dir. The tab icons (solid PNGs: grey normal, blue selected)
are written first.
"""
import os
import struct
import zipfile
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', 'assets')

ICONS = ('tab_home', 'tab_mine', 'tab_help')
NORMAL = (0x99, 0x99, 0x99)
SELECTED = (0x1e, 0x88, 0xe5)


def write_png(path, rgb, size=48):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))

    def chunk(kind, data):
        return (struct.pack('>I', len(data)) + kind + data
                + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff))

    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n'
                + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9))
                + chunk(b'IEND', b''))


def main():
    images = os.path.join(HERE, 'h5', 'images')
    for name in ICONS:
        write_png(os.path.join(images, name + '.png'), NORMAL)
        write_png(os.path.join(images, name + '_selected.png'), SELECTED)
    for package in sorted(os.listdir(HERE)):
        root = os.path.join(HERE, package)
        if not os.path.isdir(root):
            continue
        files = []
        for folder, _, names in os.walk(root):
            for name in names:
                full = os.path.join(folder, name)
                files.append(os.path.relpath(full, HERE).replace(os.sep, '/'))
        with zipfile.ZipFile(os.path.join(ASSETS, package + '.zip'), 'w', zipfile.ZIP_DEFLATED) as zf:
            for arcname in sorted(files):
                info = zipfile.ZipInfo(arcname, date_time=(2020, 1, 1, 0, 0, 0))
                info.compress_type = zipfile.ZIP_DEFLATED
                info.external_attr = 0o644 << 16
                with open(os.path.join(HERE, arcname), 'rb') as f:
                    zf.writestr(info, f.read())


if __name__ == '__main__':
    main()
